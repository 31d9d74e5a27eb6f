[
  {"name": "Football", "image": "http://localhost:8089/images/red.png", "sporturl": "http://localhost:8089/pages/sport.html?name=football"},
  {"name": "Cricket", "image": "http://localhost:8089/images/blue.png", "sporturl": "http://localhost:8089/pages/sport.html?name=cricket"}
]
